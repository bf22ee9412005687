package com.DRAVIREN.user.collectsensorsdata_bgsegev.sqlite.Entities;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.DRAVIREN.user.collectsensorsdata_bgsegev.interfaces.entityInterface;
import com.DRAVIREN.user.collectsensorsdata_bgsegev.sqlite.Contract.contractProfile;

import java.io.Serializable;

/**
 * This is the Profile Entity
 *
 * This entity represents an emphaziled Entity
 * for future writens in the database.
 *
 *
 */

public class Profile implements entityInterface, Serializable {
    String m_Gender;
    String m_Name;
    /**
     * -1 is the age a profile made with the empty constructor keeps until setM_Age is called.
     */
    int m_Age = -1;
    String m_DiseaseType;


    /**
     * this constructor is the constructor for the profile it gets information of the profile
     * @param m_Gender - the gender of the user
     * @param m_Name - the name of the user
     * @param m_Age - the age of the user should be keeped in integer int
     * @param m_DiseaseType - the desease type of the user
     */
    public Profile(String m_Gender, String m_Name, int m_Age, String m_DiseaseType) {
        this.m_Gender = m_Gender;
        this.m_Name = m_Name;
        this.m_Age = m_Age;
        this.m_DiseaseType = m_DiseaseType;
    }

    /**
     * this constructor is for the empty constructor
     */
    public Profile() {

    }

    /**
     * this function is for printing the profile
     *
     */
    public String toString(){
        return "Profile:\n" +
                "m_name: " + m_Name + "\n" +
                " m_Age: " + m_Age + "\n" +
                "m_gender: " + m_Gender + "\n" +
                "m_Disease: " + m_DiseaseType;
    }

    /**
     * this function builds a content value for writing the object to the database
     *
     * @return the contentValue of the profile representing all of the members
     *         for the write function
     */
    public ContentValues ContentValues(){
        ContentValues ret_val = new ContentValues();
        ret_val.put(contractProfile.ProfileEntries.COLUMN_NAME_USER_NAME , this.m_Name);
        // Age is stored as an integer, so -1 is written as it is for a profile whose age was never
        // set.
        ret_val.put(contractProfile.ProfileEntries.COLUMN_NAME_AGE , this.m_Age);
        ret_val.put(contractProfile.ProfileEntries.COLUMN_NAME_DISEASE_NAME , this.m_DiseaseType);
        ret_val.put(contractProfile.ProfileEntries.COLUMN_NAME_GENDER , this.m_Gender);
        return ret_val;
    }

    /**
     * This function get a valid cursor and returns a profile
     * represeneted by the cursor given
     * assuming the data is valid
     *
     * @param cursor - the data cursor containing all of the profile members
     *               *** this cursor must contain a valid profile ***
     *
     * @return the profile representation of the cursor's data for reading
     */
    public static Profile getEntityFromCursor(Cursor cursor) {
        // The cursor must already be positioned on a row; every column is looked up by name, and
        // any missing column throws.
        String Name = cursor.getString(
                cursor.getColumnIndexOrThrow(contractProfile.ProfileEntries.COLUMN_NAME_USER_NAME)
        );

        int Age = cursor.getInt(
                cursor.getColumnIndexOrThrow(contractProfile.ProfileEntries.COLUMN_NAME_AGE)
        );

        String DiseaseType = cursor.getString(
                cursor.getColumnIndexOrThrow(contractProfile.ProfileEntries.COLUMN_NAME_DISEASE_NAME)
        );

        String Gender = cursor.getString(
                cursor.getColumnIndexOrThrow(contractProfile.ProfileEntries.COLUMN_NAME_GENDER)
        );
        // The _ID value is read and thrown away; it still makes the call throw if the cursor has
        // no _ID column.
        cursor.getInt(
                cursor.getColumnIndexOrThrow(BaseColumns._ID)

        );

        // The constructor takes gender first and name second, not the order the columns are read
        // in.
        return new Profile(Gender, Name, Age, DiseaseType);
    }

    /**
     * This function returns the gender of the user
     */
    public String getM_Gender() {
        return m_Gender;
    }

    /**
     * This function sets the gender of the user
     */
    public void setM_Gender(String m_Gender) {
        this.m_Gender = m_Gender;
    }

    /**
     * This function returns the Name of the user
     */
    public String getM_Name() {
        return m_Name;
    }

    /**
     * This function sets the name of the user
     */
    public void setM_Name(String m_Name) {
        this.m_Name = m_Name;
    }

    /**
     * This function returns the age of the user
     */
    public int getM_Age() {
        return m_Age;
    }

    /**
     * This function sets the age of the user
     * any integer will do
     */
    public void setM_Age(int m_Age) {
        this.m_Age = m_Age;
    }

    /**
     * This function returns the disease type of the user
     * in a form of a string
     * valid string value can be null
     */
    public String getM_DiseaseType() {
        return m_DiseaseType;
    }

    /**
     * This function sets the disease type
     * of the user in a form of a string
     *
     * @param m_DiseaseType - the disease of the user
     *
     */
    public void setM_DiseaseType(String m_DiseaseType) {
        this.m_DiseaseType = m_DiseaseType;
    }
}
