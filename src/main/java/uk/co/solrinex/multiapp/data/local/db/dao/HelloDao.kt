package uk.co.solrinex.multiapp.data.local.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import uk.co.solrinex.multiapp.data.local.db.entities.HelloEntity

/**
 * The hello row is written by upsert: replacing it would delete its ads.
 */
@Dao
interface HelloDao {

    @Upsert
    fun upsert(hello: HelloEntity)

    @Query("SELECT * FROM hellos WHERE id = 1")
    fun get(): HelloEntity?
}
