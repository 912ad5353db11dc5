/*
 * Room DAO for organization_table, keyed by orgId and also searchable by orgUrl. Every method is
 * suspend, so Room runs each call off the caller's thread.
 */
package com.adobe.connect.android.platform.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.adobe.connect.android.platform.model.OrganizationEntity

@Dao
interface DaoOrganizationEntity {
    /**
     * REPLACE overwrites an existing organization with the same key as a whole row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrganization(organization: OrganizationEntity)

    @Query("SELECT * FROM organization_table WHERE orgId = :orgId")
    suspend fun getOrganizationById(orgId: Int): OrganizationEntity?

    @Query("SELECT * FROM organization_table WHERE orgUrl = :orgUrl LIMIT 1")
    suspend fun getOrganizationByOrgUrl(orgUrl: String): OrganizationEntity?

    @Query("UPDATE organization_table SET orgAccVer = :version WHERE orgId = :orgId")
    suspend fun updateOrgAccVersion(orgId: Int, version: String): Unit

    /**
     * An orgId with no row changes nothing.
     */
    @Query("UPDATE organization_table SET orgAccountName = :orgAccountName WHERE orgId = :orgId")
    suspend fun updateOrgAccountName(orgId: Int, orgAccountName: String): Unit

}
