/*
 * Hands Room's reusable shared statement the SQL that removes every row of the stories table in
 * one execution.
 */
package app.calbedex.sync;

import com.calbedex.android_sdk.db.StorifymeDatabase;

public final class DeleteAllStoriesQuery extends androidx.room.SharedSQLiteStatement {
  public DeleteAllStoriesQuery(StorifymeDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    final String _query = "DELETE FROM stories";
    return _query;
  }
}
