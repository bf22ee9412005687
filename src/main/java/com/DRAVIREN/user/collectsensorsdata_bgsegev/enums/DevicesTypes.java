package com.DRAVIREN.user.collectsensorsdata_bgsegev.enums;

//device type enum
public enum DevicesTypes {

    Smartphone(1, "טלפון חכם"),
    watch(2, "שעון חכם"),

    /**
     * Default takes the next number after watch and has an empty label, so it shows as blank text.
     */
    Default(3, "");

    //constructer
    private DevicesTypes(int i,String hebrew){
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
