package app.calbedex.sync;

import android.os.CancellationSignal;

import app.template.TemplateContinuation;
import app.widget.entity.WidgetBaseTemplateEntity;

import com.calbedex.android_sdk.db.StorifymeDatabase;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class WidgetBaseTemplateDao extends AbstractWidgetBaseTemplateDao {
  public final t8.q_2 db;
  public final WidgetBaseTemplateInsertionAdapter insertionAdapter;

  public WidgetBaseTemplateDao(StorifymeDatabase database) {
    this.db = database;
    this.insertionAdapter = new WidgetBaseTemplateInsertionAdapter(database);
  }

  public final Object getWidgetBaseTemplate(TemplateContinuation continuation) {
    // LIMIT 1 means only the first row is returned, even if the table holds more than one.
    final t8.t_2 _statement = t8.t_2.k(0,
        "SELECT `mode`, `baseWidgetJsUrl`, `baseTemplateLastHash` FROM widget_base_template LIMIT 1");
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // The column order in this SELECT is what WidgetBaseTemplateQuery reads by position.
    final WidgetBaseTemplateQuery _callable = new WidgetBaseTemplateQuery(this, _statement);
    return t8.e_2.b(db, false, _cancellationSignal, _callable, continuation);
  }

  public final Object insertWidgetBaseTemplate(final WidgetBaseTemplateEntity entity,
      Continuation<? super Unit> continuation) {
    final Callable _callable = new Callable() {
      @Override
      public final Object call() throws Exception {
        // The single insert sits between c() and p(). p() is skipped if the insert throws, but l()
        // still runs in finally.
        db.c();
        try {
          insertionAdapter.e(entity);
          db.p();
          return Unit.INSTANCE;
        } finally {
          db.l();
        }
      }
    };
    return t8.e_2.a(db, _callable, continuation);
  }
}
