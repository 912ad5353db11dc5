/*
 * Wraps an organization DAO in suspend functions that run every query or write on the IO
 * dispatcher, so callers can use them from any coroutine. An organization is inserted with its
 * URL, name and version, then looked up by URL to get its numeric id, which all other reads and
 * updates take. Both update methods read the stored value first and write only when it differs.
 */
package com.adobe.connect.android.model

import com.adobe.connect.android.platform.database.DaoOrganizationEntity
import com.adobe.connect.android.platform.model.OrganizationEntity
import com.adobe.connect.android.platform.util.toOrganizationModel
import com.adobe.connect.common.data.OrganizationModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OrganizationRepository (private val orgDao: DaoOrganizationEntity) {

    suspend fun addOrgToDB(orgUrl: String, orgName: String, orgVersion: String){
        withContext(Dispatchers.IO) {
            orgDao.insertOrganization(OrganizationEntity(orgUrl = orgUrl, orgName = orgName, orgVersion = orgVersion))
        }
    }

    suspend fun getOrgIdFromDBUsingOrgUrl(orgUrl: String): Int? {
        return withContext(Dispatchers.IO) {
            orgDao.getOrganizationByOrgUrl(orgUrl)?.id
        }
    }

    suspend fun getOrgFromDBUsingOrgId(orgId: Int): OrganizationModel? {
        return withContext(Dispatchers.IO) {
            orgDao.getOrganizationById(orgId)?.toOrganizationModel()
        }
    }

    suspend fun getOrgURLFromOrgId(orgId: Int): String? {
        return withContext(Dispatchers.IO) {
            orgDao.getOrganizationById(orgId = orgId)?.orgUrl
        }
    }

    suspend fun getOrgAccountVersionForOrgId(orgId: Int) : String {
        return withContext(Dispatchers.IO) {
            // A missing row and a stored empty version both give "", so callers cannot tell them
            // apart.
            orgDao.getOrganizationById(orgId = orgId)?.orgVersion ?: ""
        }
    }

    suspend fun updateOrgAccountVersionForOrgId(orgId: Int, newVersion: String) {
        withContext(Dispatchers.IO) {
            val orgVersionInDb = getOrgAccountVersionForOrgId(orgId = orgId)
            // An empty new version is never written, and an equal one skips the DAO call; for
            // example, stored "5" with new "5" leaves the row untouched.
            if (newVersion.isNotEmpty() && orgVersionInDb != newVersion) {
                orgDao.updateOrgAccVersion(
                    orgId = orgId,
                    version = newVersion
                )
            }
        }
    }

    suspend fun updateOrgAccountNameForOrgId(orgId: Int, orgAccountName: String) {
        withContext(Dispatchers.IO) {
            val orgAccountNameInDb = getOrgFromDBUsingOrgId(orgId = orgId)?.orgName
            // Unlike the version update, an empty name is written when it differs. A missing
            // organization gives null, which never equals the name, so the DAO update still runs.
            if(orgAccountNameInDb != orgAccountName) {
                orgDao.updateOrgAccountName(
                    orgId = orgId,
                    orgAccountName = orgAccountName
                )
            }
        }
    }
}
