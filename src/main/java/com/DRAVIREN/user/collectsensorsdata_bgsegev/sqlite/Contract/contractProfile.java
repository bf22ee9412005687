package com.DRAVIREN.user.collectsensorsdata_bgsegev.sqlite.Contract;

import android.provider.BaseColumns;

public class contractProfile {
    // To prevent someone from accidentally instantiating the contract class, make the constructor private.
    private contractProfile() {
    }

    /* Inner class that defines the table contents */
    public static class ProfileEntries implements BaseColumns {
        /**
         * The table name and the column strings below are what the stored rows are keyed by;
         * renaming one needs a matching schema change.
         */
        public static final String TABLE_NAME = "Profiles";
        public static final String COLUMN_NAME_DISEASE_NAME = "COLUMN_NAME_DISEASE_NAME";
        public static final String COLUMN_NAME_AGE = "COLUMN_NAME_AGE";
        /**
         * Profile reads and writes the user name, age, disease and gender columns by these
         * constants, so a rename here must be made in both places.
         */
        public static final String COLUMN_NAME_USER_NAME = "COLUMN_NAME_USER_NAME";
        public static final String COLUMN_NAME_GENDER = "COLUMN_NAME_GENDER";
    }
}
