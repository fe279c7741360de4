/*
 * Reads at most one template row from the cursor and builds a WidgetBaseTemplate from its three
 * text columns. It returns null when the query yields no row. The cursor is closed and the query
 * released in finally, so each instance is used once.
 */
package app.calbedex.sync;

import android.database.Cursor;

import com.calbedex.android_sdk.network.model.WidgetBaseTemplate;

import java.util.concurrent.Callable;

public final class WidgetBaseTemplateQuery implements Callable {
  public final WidgetBaseTemplateDao dao;
  public final androidx.room.RoomSQLiteQuery query;

  public WidgetBaseTemplateQuery(WidgetBaseTemplateDao dao, androidx.room.RoomSQLiteQuery query) {
    this.dao = dao;
    this.query = query;
  }

  @Override
  public final Object call() throws Exception {
    final Cursor _cursor = androidx.room.util.DBUtil.query(dao.db, query, false, null);
    try {
      final WidgetBaseTemplate _result;
      // moveToFirst() is false on an empty result, which yields null instead of a template.
      if(_cursor.moveToFirst()) {
        final String _tmpMode;
        // Columns are read by position, relying on the SELECT order in WidgetBaseTemplateDao:
        // mode, then baseWidgetJsUrl, then baseTemplateLastHash.
        if (_cursor.isNull(0)) {
          _tmpMode = null;
        } else {
          _tmpMode = _cursor.getString(0);
        }
        final String _tmpBaseWidgetJsUrl;
        if (_cursor.isNull(1)) {
          _tmpBaseWidgetJsUrl = null;
        } else {
          _tmpBaseWidgetJsUrl = _cursor.getString(1);
        }
        final String _tmpBaseTemplateLastHash;
        if (_cursor.isNull(2)) {
          _tmpBaseTemplateLastHash = null;
        } else {
          _tmpBaseTemplateLastHash = _cursor.getString(2);
        }
        _result = new WidgetBaseTemplate(_tmpMode,_tmpBaseWidgetJsUrl,_tmpBaseTemplateLastHash);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      query.release();
    }
  }
}
