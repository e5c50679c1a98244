// Stand-in for androidx's ArchTaskExecutor by its short name: d is the IO executor.
package a.c.a.a;

import androidx.arch.core.executor.ArchTaskExecutor;

import java.util.concurrent.Executor;

public class a_2 {
  public static final Executor d = ArchTaskExecutor.getIOThreadExecutor();
}
