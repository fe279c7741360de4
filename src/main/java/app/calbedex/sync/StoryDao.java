/*
 * Room data access for stories and their seen and presentation marks, exposed as suspend calls.
 * Each method passes a callable and the Kotlin continuation to CoroutinesRoom.execute, which runs
 * the work on Room's executor and resumes the coroutine with the result. Reads bind the widget id
 * and segment key into a pooled query. Writes go through the three insertion adapters built in the
 * constructor, which all share db.
 */
package app.calbedex.sync;

import android.os.CancellationSignal;

import app.widget.entity.PresentationEntity;
import app.widget.entity.SeenEntity;
import app.widget.entity.StoryEntity;
import app.widgets.StoryWithSeen;

import com.calbedex.android_sdk.db.StorifymeDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Stories of a widget, with the times they were seen and presented. Stories are stored per widget
 * and segment key (internalTags); syncItems replaces the stored set with a freshly loaded one.
 */
public final class StoryDao extends ItemSyncer {
  public final androidx.room.RoomDatabase db;
  /**
   * Each adapter is created once with this DAO and the same database, then reused by every insert
   * below.
   */
  public final StoryInsertionAdapter storyInsertionAdapter;
  public final SeenInsertionAdapter seenInsertionAdapter;
  public final PresentationInsertionAdapter presentationInsertionAdapter;

  public StoryDao(StorifymeDatabase database) {
    this.db = database;
    this.storyInsertionAdapter = new StoryInsertionAdapter(this, database);
    this.seenInsertionAdapter = new SeenInsertionAdapter(this, database);
    this.presentationInsertionAdapter = new PresentationInsertionAdapter(this, database);
  }

  @Override
  public Object fetchItems(long id, String name, Continuation<? super List<StoryEntity>> continuation) {
    // The 2 is the number of bind arguments; they are filled by 1-based index, 1 with the widget
    // id and 2 with the segment key.
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(
        "SELECT * FROM stories WHERE widgetId = ? AND internalTags = ?", 2);
    _statement.bindLong(1, id);
    _statement.bindString(2, name);
    // Lets Room stop the running query when the awaiting coroutine is cancelled.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // false: a single read runs without a transaction.
    return androidx.room.CoroutinesRoom.execute(db, false, _cancellationSignal, new StoriesQuery(this, _statement), continuation);
  }

  @Override
  public Object insertItems(List<StoryEntity> items, Continuation<? super Unit> continuation) {
    // true has Room run the callable inside a transaction, so a failure part way through the list
    // rolls back the whole insert.
    return androidx.room.CoroutinesRoom.execute(db, true, new InsertStoriesCallable(this, items), continuation);
  }

  @Override
  public Object deleteItems(ArrayList<Long> ids, Continuation<? super Unit> continuation) {
    return androidx.room.CoroutinesRoom.execute(db, true, new DeleteStoriesCallable(this, ids), continuation);
  }

  /**
   * Stories of the widget and segment, each with its seen and presentation time, or null for a
   * story never seen or presented.
   */
  @Override
  public Object getStoriesWithSeen(long widgetId, String segmentKey, Continuation<? super List<StoryWithSeen>> continuation) {
    // LEFT JOIN keeps stories that have no seen or presentation row; for those, seenAt and
    // presentationDate come back NULL.
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(
        "SELECT stories.*, seen.seenAt, presentation.presentationDate FROM stories"
            + " LEFT JOIN seen ON seen.storyId = stories.id"
            + " LEFT JOIN presentation ON presentation.storyId = stories.id"
            + " WHERE stories.widgetId = ? AND stories.internalTags = ?", 2);
    _statement.bindLong(1, widgetId);
    _statement.bindString(2, segmentKey);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // true reads the three tables inside one transaction, so stories, seen and presentation are
    // read from the same state.
    return androidx.room.CoroutinesRoom.execute(db, true, _cancellationSignal, new StoriesWithSeenQuery(this, _statement), continuation);
  }

  @Override
  public Object insertSeen(final SeenEntity seen, Continuation<? super Unit> continuation) {
    return androidx.room.CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // If insert throws, the finally block calls endTransaction without
        // setTransactionSuccessful, so the insert is rolled back.
        db.beginTransaction();
        try {
          seenInsertionAdapter.insert(seen);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertPresentation(final PresentationEntity presentation, Continuation<? super Unit> continuation) {
    return androidx.room.CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        db.beginTransaction();
        try {
          presentationInsertionAdapter.insert(presentation);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Inverse of the names StoryInsertionAdapter writes. A NULL column gives 0, no type.
   */
  public static int stringToStoryType(String value) {
    if (value == null) {
      return 0;
    }
    // Matching is exact and case-sensitive: "AD" gives 2, but "ad" falls to the default and
    // throws.
    switch (value) {
      case "DEFAULT":
        return 1;
      case "AD":
        return 2;
      case "CUSTOM_AD":
        return 3;
      default:
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
    }
  }

  /**
   * Case of each story type ordinal in StoryInsertionAdapter's switch.
   */
  public static final class StoryTypeSwitch {
    /**
     * Indexed by ordinal: ordinal 0 selects case 1 and ordinal 2 selects case 3.
     */
    public static final int[] caseByOrdinal = {1, 2, 3};
  }
}
