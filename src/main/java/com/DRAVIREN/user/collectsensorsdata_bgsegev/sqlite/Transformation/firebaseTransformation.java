/*
 * Declares a class with no fields, methods or constructors beyond the default one.
 */
package com.DRAVIREN.user.collectsensorsdata_bgsegev.sqlite.Transformation;

public class firebaseTransformation {

}
