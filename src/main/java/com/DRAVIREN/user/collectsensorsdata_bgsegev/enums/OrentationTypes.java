package com.DRAVIREN.user.collectsensorsdata_bgsegev.enums;

//orientation type enum
public enum OrentationTypes {

    RightTyping(1,"הקלדה בימין"),
    LeftTyping(2,"הקלדה בשמאל"),
    phoneAtRest(3,"טלפון במנוחה"),
    TowHandsTyping(4," הקלדה בשתי ידיים"),
    CallOnRight(5,"שיחה בימין"),
    CallOnLeft(6,"שיחה בשמאל"),
    HandOnHead(7," מנח יד על הראש"),
    HandOnHeart(8,"יד על הלב"),
    /**
     * Several labels carry leading spaces that toString returns as is, so text compares need to
     * trim them.
     */
    BendingBody(9,"  גוף מכופף"),
    /**
     * Default is numbered 10, one past BendingBody, and has an empty label.
     */
    Default(10, "");

    //constructer
    private OrentationTypes(int i,String hebrew){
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
