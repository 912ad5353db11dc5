package com.adobe.connect.common.data

/**
 * An organisation (meeting server) that an account of this device belongs to.
 */
data class OrganizationModel(
    val id: Int,
    val orgUrl: String,
    val orgName: String
)
