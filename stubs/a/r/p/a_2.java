// Stand-in for Room's Migration: moves a database from version a to version b.
package a.r.p;

public abstract class a_2 {
  public final int a;
  public final int b;

  public a_2(int startVersion, int endVersion) {
    this.a = startVersion;
    this.b = endVersion;
  }

  public abstract void a(a.t.a.b_2 database);
}
