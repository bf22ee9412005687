/*
 * Holds one shared, lazily built profile of name, gender, age and disease type; callers fill it
 * through the setters and read it back through the getters, and every getInstance call returns
 * that same object until the static field is cleared.
 */
package com.DRAVIREN.user.collectsensorsdata_bgsegev.entities;

/**
 * Lazily created singleton holding the profile of the current user; it is written to Firebase
 * with each recording.
 */
public class ProfileEntity {

    private static ProfileEntity s_Instance;

    private String name;
    private String gender;
    /**
     * Zero until setAge is called, since an int field has no null.
     */
    private int age;
    private String diseaseType;


    private ProfileEntity() {
    }

    /**
     * The first call creates the instance. Later calls return it until s_Instance is set back to
     * null, as AppTestBase does by reflection.
     */
    public static ProfileEntity getInstance() {

        if (s_Instance == null) {
            s_Instance = new ProfileEntity();
        }
        return s_Instance;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getDiseaseType() {
        return diseaseType;
    }

    public void setDiseaseType(String diseaseType) {
        this.diseaseType = diseaseType;
    }
}
