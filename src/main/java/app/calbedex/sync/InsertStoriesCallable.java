package app.calbedex.sync;

import app.widget.entity.StoryEntity;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Inserts the whole list between beginTransaction() and setTransactionSuccessful(). The latter is
 * reached only after every story has been written.
 */
public final class InsertStoriesCallable implements Callable {
  public final StoryDao dao;
  public final List<StoryEntity> stories;

  public InsertStoriesCallable(StoryDao dao, List<StoryEntity> stories) {
    this.dao = dao;
    this.stories = stories;
  }

  @Override
  public final Object call() throws Exception {
    dao.db.beginTransaction();
    try {
      dao.storyInsertionAdapter.insert(stories);
      dao.db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      // Runs in finally, so it also runs when an insert throws.
      dao.db.endTransaction();
    }
  }
}
