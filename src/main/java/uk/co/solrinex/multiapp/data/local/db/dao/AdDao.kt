/*
 * Declares the ad queries. AppDatabase.adDao() builds AdDao_Impl to implement them, and inserts
 * and deletes come from BaseDao.
 */
package uk.co.solrinex.multiapp.data.local.db.dao

import uk.co.solrinex.multiapp.data.local.db.entities.AdvertEntity

interface AdDao : BaseDao<AdvertEntity> {

    /** Positions p1, p2 and p3. */
    fun getBannerAds(): List<AdvertEntity>

    fun getFullScreenAd(): AdvertEntity?

    fun getAdMob(): AdvertEntity?

    fun getGeneratorAd(): AdvertEntity?

    fun getDrawDetailAd(): AdvertEntity?

    fun getScannerAd(): AdvertEntity?

    fun getAll(): List<AdvertEntity>
}
