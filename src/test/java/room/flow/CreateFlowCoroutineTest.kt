/*
 * A hand-written NotesDatabase_Impl gives Room a one-table in-memory database. The test collects
 * CreateFlowCoroutine over the notes table with a row-count query, which must emit 0 first and
 * then 1 after an insert made inside a transaction. Cancelling the collector must leave the
 * invalidation tracker with no observers, which the test checks through reflection on the
 * tracker's observer map.
 */
package room.flow

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers
import java.util.concurrent.Callable

/** A database with one table, written by hand where Room's compiler would generate it. */
abstract class NotesDatabase : RoomDatabase()

/**
 * Room's builder looks this class up by adding _Impl to NotesDatabase's class name, so the name
 * has to stay as it is.
 */
class NotesDatabase_Impl : NotesDatabase() {
    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper =
        config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name)
                .callback(object : SupportSQLiteOpenHelper.Callback(1) {
                    override fun onCreate(db: SupportSQLiteDatabase) = db.execSQL("CREATE TABLE notes (text TEXT)")
                    override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
                    // Before the tracker can notice writes to notes, the open database has to be
                    // stored and the tracker set up on it.
                    override fun onOpen(db: SupportSQLiteDatabase) {
                        mDatabase = db
                        internalInitInvalidationTracker(db)
                    }
                }).build()
        )

    /**
     * The tracker watches only notes, the one table handed to CreateFlowCoroutine.
     */
    override fun createInvalidationTracker() = InvalidationTracker(this, "notes")

    override fun clearAllTables() {}
}

@RunWith(RobolectricTestRunner::class)
class CreateFlowCoroutineTest {
    @Test
    fun rerunsTheQueryOnEachWriteUntilTheCollectorStops() = runBlocking {
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), NotesDatabase::class.java).allowMainThreadQueries().build()
        val count = Callable<Any?> {
            db.query("SELECT COUNT(*) FROM notes", null).use { it.moveToFirst(); it.getInt(0) }
        }
        // The channel is unlimited, so send inside collect never suspends while waiting for the
        // test to receive.
        val results = Channel<Any?>(Channel.UNLIMITED)
        // Collection runs on Dispatchers.Default, so the query and its reruns do not need the
        // runBlocking thread, which sits in receive.
        val collector = launch(Dispatchers.Default) {
            CreateFlowCoroutine(false, db, arrayOf("notes"), count).collect { results.send(it) }
        }
        // The first value comes from the initial query of an empty table. Each 5-second timeout
        // turns a missing emission into a failure instead of a hang.
        assertEquals(0, withTimeout(5000) { results.receive() })
        // The insert is made in a transaction, so the tracker sees the change when the transaction
        // ends and the query runs again, giving 1.
        db.runInTransaction { db.openHelper.writableDatabase.execSQL("INSERT INTO notes VALUES ('hello')") }
        assertEquals(1, withTimeout(5000) { results.receive() })

        collector.cancelAndJoin()
        val observers: Any = ReflectionHelpers.getField(db.invalidationTracker, "mObserverMap")
        // A size of 0 shows that cancelling the collector removed the observer the flow had added.
        assertEquals(0, ReflectionHelpers.callInstanceMethod<Int>(observers, "size"))
        db.close()
    }
}
