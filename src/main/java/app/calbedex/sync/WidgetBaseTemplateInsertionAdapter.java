/*
 * Binds a WidgetBaseTemplateEntity to an INSERT OR REPLACE on widget_base_template, with id as
 * parameter 1 and the three nullable strings as parameters 2 to 4. A row whose key clashes with an
 * existing one replaces it.
 */
package app.calbedex.sync;

import com.calbedex.android_sdk.db.StorifymeDatabase;

import app.widget.entity.WidgetBaseTemplateEntity;

public final class WidgetBaseTemplateInsertionAdapter extends androidx.room.EntityInsertionAdapter {
  public WidgetBaseTemplateInsertionAdapter(StorifymeDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "INSERT OR REPLACE INTO `widget_base_template` (`id`,`mode`,`baseWidgetJsUrl`,`baseTemplateLastHash`) VALUES (?,?,?,?)";
  }

  @Override
  public final void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, Object o) {
    final WidgetBaseTemplateEntity value = (WidgetBaseTemplateEntity) o;
    // Parameter numbers follow the column list in createQuery, so reordering that list means
    // renumbering these binds.
    stmt.bindLong(1, value.id);
    // A null mode, URL or hash binds NULL. Otherwise the text is stored unchanged.
    if (value.mode == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.mode);
    }
    if (value.baseWidgetJsUrl == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.baseWidgetJsUrl);
    }
    if (value.baseTemplateLastHash == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.baseTemplateLastHash);
    }
  }
}
