/*
 * This turns a Room query into a cold Flow that re-runs the query whenever any of the given tables
 * is invalidated. Invalidation signals go into a conflated channel, seeded once so the query also
 * runs immediately. A coroutine on Room's query or transaction executor runs the callable per
 * signal and hands each result to the collector through a second channel. Executor dispatchers are
 * cached per database.
 */
package room.flow

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.launch
import java.util.WeakHashMap
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentHashMap

// RoomDatabase keeps its own backing field map package-private, so the map is kept here, one per
// database.
private val backingFieldMaps = WeakHashMap<RoomDatabase, MutableMap<String, Any>>()
/**
 * The WeakHashMap is guarded by a lock, and the per-database map is concurrent because it is read
 * from many flows.
 */
private val RoomDatabase.backingFieldMap: MutableMap<String, Any>
    get() = synchronized(backingFieldMaps) { backingFieldMaps.getOrPut(this) { ConcurrentHashMap() } }

internal fun CreateFlowCoroutine(
    inTransaction: Boolean,
    db: RoomDatabase,
    tableNames: Array<out String>,
    callable: Callable<Any?>
): Flow<Any?> = kotlinx.coroutines.flow.flow {
    coroutineScope {
        // Conflation collapses several invalidations during one query into a single re-run.
        val tableChannel = Channel<Unit>(Channel.CONFLATED)
        // Without a buffer, the next query waits until the collector has taken the previous
        // result.
        val resultChannel = Channel<Any?>()
        val observer = object : InvalidationTracker.Observer(tableNames) {
            override fun onInvalidated(tables: Set<String>) {
                tableChannel.trySend(Unit).isSuccess
            }
        }
        tableChannel.trySend(Unit).isSuccess
        val dispatcher: CoroutineDispatcher = if (inTransaction) {
            // Transaction dispatcher
            db.backingFieldMap.getOrPut("TransactionDispatcher") {
                db.transactionExecutor.asCoroutineDispatcher()
            } as CoroutineDispatcher
        } else {
            db.backingFieldMap.getOrPut("QueryDispatcher") {
                db.queryExecutor.asCoroutineDispatcher()
            } as CoroutineDispatcher
        }
        launch(dispatcher) {
            // The observer is registered inside the worker. The finally block removes it when
            // collection is cancelled or the callable throws.
            db.invalidationTracker.addObserver(observer)
            try {
                for (emit in tableChannel) {
                    resultChannel.send(callable.call())
                }
            } finally {
                db.invalidationTracker.removeObserver(observer)
            }
        }
        // resultChannel is never closed here, so emission lasts until the collector cancels.
        emitAll(resultChannel)
    }
}
