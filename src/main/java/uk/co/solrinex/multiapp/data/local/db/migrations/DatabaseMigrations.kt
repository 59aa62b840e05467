/*
 * Room schema migrations that take the database through versions 1, 25, 26, 27, 28, 29 and 30 by
 * dropping tables and recreating them with the layout each version expects. Each object's migrate
 * runs its statements in order on the open database, and Room can chain the steps to reach version
 * 30 from version 1. No step copies rows, so every rebuilt table starts empty.
 */
package uk.co.solrinex.multiapp.data.local.db.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Jumps straight from version 1 to 25, so a version 1 database never passes through the versions
 * in between.
 */
val MIGRATION_1_25 = object : Migration(1, 25) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // DROP TABLE has no IF EXISTS here or in the later steps, so each step needs the table to
        // exist when it runs.
        database.execSQL("DROP TABLE balls")
        database.execSQL("CREATE TABLE IF NOT EXISTS balls (id TEXT, PRIMARY KEY(id))")
    }
}

val MIGRATION_25_26 = object : Migration(25, 26) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("DROP TABLE tickets")
        // The general table is new at this version, and deleting a hellos row removes the general
        // rows whose disabled value points at it.
        database.execSQL("CREATE TABLE IF NOT EXISTS general (disabled INTEGER NOT NULL, id INTEGER NOT NULL, PRIMARY KEY(id), FOREIGN KEY(disabled) REFERENCES hellos(id) ON UPDATE NO ACTION ON DELETE CASCADE)")
        // The tickets table keeps one row per lottery, because lottery_id is both its key and its
        // link to lotteries.
        database.execSQL("CREATE TABLE IF NOT EXISTS `tickets` (`lottery_id` INTEGER NOT NULL, `label` TEXT, `url` TEXT NOT NULL, `active` INTEGER NOT NULL, `disable` INTEGER NOT NULL, PRIMARY KEY(`lottery_id`), FOREIGN KEY(`lottery_id`) REFERENCES `lotteries`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
    }
}

val MIGRATION_26_27 = object : Migration(26, 27) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("DROP TABLE prizes")
        // Prizes are keyed by prize type, group and result together, and they follow their result
        // on update and delete.
        database.execSQL("CREATE TABLE IF NOT EXISTS `prizes` (`prize_type_id` INTEGER NOT NULL, `result_id` INTEGER NOT NULL, `group_id` INTEGER NOT NULL, `winners` INTEGER NOT NULL, `amount` REAL NOT NULL, `total_amount` REAL NOT NULL, `rollover` INTEGER NOT NULL, `rolldown` INTEGER NOT NULL, PRIMARY KEY(`prize_type_id`, `group_id`, `result_id`), FOREIGN KEY(`result_id`) REFERENCES `results`(`result_id`) ON UPDATE CASCADE ON DELETE CASCADE)")
    }
}

val MIGRATION_27_28 = object : Migration(27, 28) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Both tables are dropped before either is created, so a leftover of the old layout cannot
        // satisfy IF NOT EXISTS.
        database.execSQL("DROP TABLE ads")
        database.execSQL("DROP TABLE result_jackpots")
        database.execSQL("CREATE TABLE IF NOT EXISTS `ads` (`position` TEXT NOT NULL, `url` TEXT NOT NULL, `source` TEXT NOT NULL, `mode` INTEGER, `time` INTEGER, `visits` INTEGER, `skip_label` TEXT, `skip_delay` INTEGER, `last_shown` INTEGER, `visits_remaining` INTEGER, PRIMARY KEY(`position`), FOREIGN KEY(`skip_label`) REFERENCES `hellos`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )")
        database.execSQL("CREATE TABLE IF NOT EXISTS `result_jackpots` (`result_id` INTEGER NOT NULL, `group_id` INTEGER NOT NULL, `prize_id` INTEGER NOT NULL, `jackpot` REAL NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`result_id`) REFERENCES `results`(`result_id`) ON UPDATE CASCADE ON DELETE CASCADE )")
    }
}

val MIGRATION_28_29 = object : Migration(28, 29) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Runs the same statements as the 27 to 28 step, so both tables are rebuilt empty a second
        // time.
        database.execSQL("DROP TABLE ads")
        database.execSQL("DROP TABLE result_jackpots")
        database.execSQL("CREATE TABLE IF NOT EXISTS `ads` (`position` TEXT NOT NULL, `url` TEXT NOT NULL, `source` TEXT NOT NULL, `mode` INTEGER, `time` INTEGER, `visits` INTEGER, `skip_label` TEXT, `skip_delay` INTEGER, `last_shown` INTEGER, `visits_remaining` INTEGER, PRIMARY KEY(`position`), FOREIGN KEY(`skip_label`) REFERENCES `hellos`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )")
        database.execSQL("CREATE TABLE IF NOT EXISTS `result_jackpots` (`result_id` INTEGER NOT NULL, `group_id` INTEGER NOT NULL, `prize_id` INTEGER NOT NULL, `jackpot` REAL NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`result_id`) REFERENCES `results`(`result_id`) ON UPDATE CASCADE ON DELETE CASCADE )")
    }
}

val MIGRATION_29_30 = object : Migration(29, 30) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("DROP TABLE ads")
        // The ads table gains a required hello_id linked to hellos, and skip_label stops being a
        // foreign key.
        database.execSQL("CREATE TABLE IF NOT EXISTS `ads` (`position` TEXT NOT NULL, `url` TEXT NOT NULL, `source` TEXT NOT NULL, `mode` INTEGER, `time` INTEGER, `visits` INTEGER, `skip_label` TEXT, `skip_delay` INTEGER, `last_shown` INTEGER, `visits_remaining` INTEGER, `hello_id` INTEGER NOT NULL, PRIMARY KEY(`position`), FOREIGN KEY(`hello_id`) REFERENCES `hellos`(`id`) ON UPDATE CASCADE ON DELETE CASCADE)")
    }
}
