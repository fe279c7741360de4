package app.calbedex.sync;

import com.calbedex.android_sdk.db.StorifymeDatabase;

import app.widget.entity.WidgetBaseTemplateEntity;

/**
 * Binds a WidgetBaseTemplateEntity to an INSERT OR REPLACE, so a conflicting row is replaced.
 */
public final class WidgetBaseTemplateInsertionAdapter extends t8.i_2 {
  public WidgetBaseTemplateInsertionAdapter(StorifymeDatabase database) {
    super(database);
  }

  @Override
  public final String b() {
    // The column order fixes parameter indices 1 to 4 in d().
    return "INSERT OR REPLACE INTO `widget_base_template` (`id`,`mode`,`baseWidgetJsUrl`,`baseTemplateLastHash`) VALUES (?,?,?,?)";
  }

  @Override
  public final void d(x8.f_2 stmt, Object o) {
    final WidgetBaseTemplateEntity value = (WidgetBaseTemplateEntity) o;
    stmt.V(1, value.id);
    // Null mode, baseWidgetJsUrl and baseTemplateLastHash are each stored as NULL.
    if (value.mode == null) {
      stmt.A0(2);
    } else {
      stmt.v(2, value.mode);
    }
    if (value.baseWidgetJsUrl == null) {
      stmt.A0(3);
    } else {
      stmt.v(3, value.baseWidgetJsUrl);
    }
    if (value.baseTemplateLastHash == null) {
      stmt.A0(4);
    } else {
      stmt.v(4, value.baseTemplateLastHash);
    }
  }
}
