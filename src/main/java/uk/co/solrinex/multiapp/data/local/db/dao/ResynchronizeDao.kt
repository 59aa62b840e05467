package uk.co.solrinex.multiapp.data.local.db.dao

import io.reactivex.Single
import uk.co.solrinex.multiapp.data.local.db.entities.ResynchronizeEntity

interface ResynchronizeDao : BaseDao<ResynchronizeEntity> {

    /** The single row (id 1); fails with EmptyResultSetException when there is none. */
    fun get(): Single<ResynchronizeEntity>
}
