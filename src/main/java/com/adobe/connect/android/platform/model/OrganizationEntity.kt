/*
 * Immutable organization record; orgVersion may be null and id defaults to 0.
 */
package com.adobe.connect.android.platform.model

data class OrganizationEntity(
    val id: Int = 0,
    val orgUrl: String,
    val orgName: String,
    val orgVersion: String?
)
