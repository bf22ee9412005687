package com.DRAVIREN.user.collectsensorsdata_bgsegev.enums;

//location type enum
public enum LocationTypes {

    LeftPocket(1, " כיס שמאל"),
    RightPocket(2, " כיס ימין"),
    LeftHand(3, " יד שמאל"),
    RightHand(4, " יד ימין"),

    /**
     * Default is numbered 5, after the four real locations; labels here start with a space, but
     * Default's is empty.
     */
    Default(5, "");

    //constructer
    private LocationTypes(int i, String hebrew){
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
