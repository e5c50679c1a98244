/*
 * A tag row: an int id, which 0 marks as new, and its name.
 */
package app.tasks.model;

public class Tag {
  public int id;

  public String name;

  public Tag(int id, String name) {
    this.id = id;
    this.name = name;
  }
}
