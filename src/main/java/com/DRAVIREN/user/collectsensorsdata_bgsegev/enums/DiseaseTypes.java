package com.DRAVIREN.user.collectsensorsdata_bgsegev.enums;

//disease type enum
public enum  DiseaseTypes {

    Stroke(1, "שבץ"),
    Osteoporosis(2, "אוסאוטופורוזיס"),
    PVD(3, "PVD"),
    AnotherDisease(4, "מחלה אחרת"),

    /**
     * Default is numbered 5, one past the last real disease, and its label is an empty string.
     */
    Default(5, "");

    //constructer
    private DiseaseTypes(int i, String hebrew){
        value = i;
        this.hebrew= hebrew;
    }

    private int value;
    private String hebrew;

    //get value of the enum type
    public int getValue(){
        return value;
    }

    //get hebrew value of the enum type
    public String toString(){
        return hebrew;
    }
}
