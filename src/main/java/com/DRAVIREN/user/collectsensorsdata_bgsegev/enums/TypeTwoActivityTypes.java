package com.DRAVIREN.user.collectsensorsdata_bgsegev.enums;

//type two activity types enum
public enum TypeTwoActivityTypes {

    /**
     * Values begin at 21 and do not overlap ActivityTypes, which ends at 15.
     */
    RightType(21, "הקלדה בימין"),
    LeftType(22, "הקלדה בשמאל"),
    PhoneOnRest(23, "טלפון במנוחה"),
    TwoHandsType(24, "הקלדה בשתי ידיים"),
    RightCall(25, "שיחה בימין"),
    LeftCall(26, "שיחה בשמאל"),
    HeartHand(27, "יד על הלב"),

    /**
     * Default reuses 27, the value of HeartHand, so getValue cannot tell these two apart.
     */
    Default(27, "");

    //constructer
    private TypeTwoActivityTypes(int i, String hebrew){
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
