/*
 * Prize types get only BaseDao writes, through the PrizeTypeDao_Impl that AppDatabase builds.
 */
package uk.co.solrinex.multiapp.data.local.db.dao

import uk.co.solrinex.multiapp.data.local.db.entities.PrizeTypeEntity

interface PrizeTypeDao : BaseDao<PrizeTypeEntity>
