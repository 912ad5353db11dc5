package com.adobe.connect.common.data;

/**
 * An organisation (meeting server) that an account of this device belongs to.
 */
public class OrganizationModel {

    private final int id;
    private final String orgUrl;
    private final String orgName;

    public OrganizationModel(int id, String orgUrl, String orgName) {
        this.id = id;
        this.orgUrl = orgUrl;
        this.orgName = orgName;
    }

    public int getId() {
        return id;
    }

    public String getOrgUrl() {
        return orgUrl;
    }

    public String getOrgName() {
        return orgName;
    }
}
