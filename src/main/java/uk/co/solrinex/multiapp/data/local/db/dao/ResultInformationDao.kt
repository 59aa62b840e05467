package uk.co.solrinex.multiapp.data.local.db.dao

import uk.co.solrinex.multiapp.data.local.db.entities.ResultInformationEntity
import uk.co.solrinex.multiapp.data.local.db.views.ResultInformationWithType

interface ResultInformationDao : BaseDao<ResultInformationEntity> {

    /** Information of the result whose type belongs to [groupId] or to no group. */
    fun getResultInformation(resultId: Long, groupId: Int): List<ResultInformationWithType>
}
