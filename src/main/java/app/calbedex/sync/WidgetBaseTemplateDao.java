/*
 * Reads and writes the widget base template through Room's coroutine helpers. Each method wraps
 * its database work in a Callable that CoroutinesRoom.execute runs, and the result resumes the
 * given continuation. Reads go through WidgetBaseTemplateQuery, which reaches the database through
 * this class's db field. Writes go through WidgetBaseTemplateInsertionAdapter.
 */
package app.calbedex.sync;

import android.os.CancellationSignal;

import app.widget.entity.WidgetBaseTemplateEntity;

import com.calbedex.android_sdk.db.StorifymeDatabase;
import com.calbedex.android_sdk.network.model.WidgetBaseTemplate;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class WidgetBaseTemplateDao extends AbstractWidgetBaseTemplateDao {
  /**
   * Shared with WidgetBaseTemplateQuery, which opens its cursor on it.
   */
  public final androidx.room.RoomDatabase db;
  public final WidgetBaseTemplateInsertionAdapter insertionAdapter;

  public WidgetBaseTemplateDao(StorifymeDatabase database) {
    this.db = database;
    this.insertionAdapter = new WidgetBaseTemplateInsertionAdapter(database);
  }

  public final Object getWidgetBaseTemplate(Continuation<? super WidgetBaseTemplate> continuation) {
    // The column order here is the order WidgetBaseTemplateQuery reads by position 0, 1 and 2. The
    // query takes no arguments.
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(
        "SELECT `mode`, `baseWidgetJsUrl`, `baseTemplateLastHash` FROM widget_base_template LIMIT 1", 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    final WidgetBaseTemplateQuery _callable = new WidgetBaseTemplateQuery(this, _statement);
    // false means Room opens no transaction of its own. The cancellation signal lets a cancelled
    // coroutine stop the query. An empty table resumes with null.
    return androidx.room.CoroutinesRoom.execute(db, false, _cancellationSignal, _callable, continuation);
  }

  public final Object insertWidgetBaseTemplate(final WidgetBaseTemplateEntity entity,
      Continuation<? super Unit> continuation) {
    final Callable _callable = new Callable() {
      @Override
      public final Object call() throws Exception {
        // The single insert sits between beginTransaction() and setTransactionSuccessful(). The
        // latter is skipped if the insert throws, but endTransaction() still runs in finally.
        db.beginTransaction();
        try {
          insertionAdapter.insert(entity);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    };
    // true routes the write through Room's transaction path, on top of the explicit transaction
    // inside the callable.
    return androidx.room.CoroutinesRoom.execute(db, true, _callable, continuation);
  }
}
