/*
 * Keeps one disease type in a static field, so all code shares a single value.
 */
package com.DRAVIREN.user.collectsensorsdata_bgsegev.utilities;

import com.DRAVIREN.user.collectsensorsdata_bgsegev.enums.DiseaseTypes;

public final class Const {

    public static DiseaseTypes type;

    public DiseaseTypes getType() {
        return type;
    }

    public void setType(DiseaseTypes type) {
        // Writes the static field, so every instance sees the new value.
        this.type = type;
    }

}
