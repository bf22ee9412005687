package com.DRAVIREN.user.collectsensorsdata_bgsegev.enums;

//sensor type enum, the value indexes the per sensor arrays of SensorsService
public enum SensorsTypes {

    /**
     * The values must stay 0 to 5 with no gaps or repeats, because they are used as array indexes.
     */
    ACC(0),
    GYRO(1),
    MAGNO(2),
    ORI(3),
    GRAVITY(4),
    LINEAR_ACC(5);

    //constructer
    private SensorsTypes(int i){
        value = i;
    }

    private int value;

    //get value of the enum type
    public int getValue(){
        return value;
    }
}
