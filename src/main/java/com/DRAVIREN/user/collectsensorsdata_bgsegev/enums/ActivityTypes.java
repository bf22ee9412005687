package com.DRAVIREN.user.collectsensorsdata_bgsegev.enums;

//activity defines of AR (Activity recognition)
public enum ActivityTypes{

    Walking(1, "הליכה"),
    WalkingUpstairs(2, "עליה במדרגות"),
    WalkingDownstairs(3, "ירידה במדרגות"),
    Sitting(4, "ישיבה"),
    Standing(5, "עמידה"),
    Laying(6, "שכיבה"),
    DragLimp(7, "צליעת גרירת רגל"),
    JumpLimp(8, "צליעת הרמת רגל"),
    PersonFall(9,"נפילת אדם"),
    PhoneFall(10, "נפילת טלפון"),
    Running(11,"ריצה"),
    OstoLimp(12,"צליעת אוסטאופורוזיס"),
    PvdLimp(13, "צליעת PVD"),
    Other(14,"פעילות כללית"),
    FreeAct(15,"הוסף פעילות משלך"),


    /**
     * Default shares the number 15 with FreeAct, so getValue alone cannot tell the two apart; only
     * the enum constant itself can.
     */
    Default(15, "");

    //constructer
    private ActivityTypes(int i,String hebrew){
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
