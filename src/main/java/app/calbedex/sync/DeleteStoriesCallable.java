/*
 * Deletes the stories whose ids are in a given list. It builds an IN clause with one placeholder
 * per id, binds the ids, and runs the delete inside a transaction. call() returns Kotlin's Unit.
 */
package app.calbedex.sync;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DeleteStoriesCallable implements Callable {
  public final StoryDao dao;
  public final List<Long> ids;

  public DeleteStoriesCallable(StoryDao dao, ArrayList<Long> ids) {
    this.dao = dao;
    this.ids = ids;
  }

  @Override
  public final Object call() throws Exception {
    final StringBuilder _stringBuilder = new StringBuilder("DELETE FROM stories WHERE stories.id IN (");
    final int _inputSize = ids.size();
    // For ids [5, 9], appendPlaceholders adds "?,?", giving "... IN (?,?)". Binding then starts at
    // index 1 because SQLite parameters are 1-based.
    androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = dao.db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : ids) {
      // A null id binds NULL, and NULL matches no row under SQL IN.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    dao.db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      dao.db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      // The transaction ends first and the compiled statement is closed after it, on success or
      // failure.
      dao.db.endTransaction();
      _stmt.close();
    }
  }
}
