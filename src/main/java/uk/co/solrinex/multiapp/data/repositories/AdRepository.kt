package uk.co.solrinex.multiapp.data.repositories

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uk.co.solrinex.multiapp.data.local.db.AppDatabase
import uk.co.solrinex.multiapp.data.local.db.entities.AdvertEntity

/**
 * The ads the last hello gave, by position: p1..p3 banners, full screen, admob, g1 (number
 * generator), b1 (draw detail), s1 (scanner).
 */
@Singleton
class AdRepository @Inject constructor(private val db: AppDatabase) {

    suspend fun getBannerAds(): List<AdvertEntity> = withContext(Dispatchers.IO) { db.adDao().getBannerAds() }

    suspend fun getAdMob(): AdvertEntity? = withContext(Dispatchers.IO) { db.adDao().getAdMob() }

    suspend fun getDrawDetailAd(): AdvertEntity? = withContext(Dispatchers.IO) { db.adDao().getDrawDetailAd() }

    suspend fun getScannerAd(): AdvertEntity? = withContext(Dispatchers.IO) { db.adDao().getScannerAd() }
}
