/*
 * Mutable pair of a string key and a string value, held in public fields.
 */
package e.i.a.o.n0.model;

public class KeyValue {
  public String key;
  public String value;

  public KeyValue(String key, String value) {
    this.key = key;
    this.value = value;
  }
}
