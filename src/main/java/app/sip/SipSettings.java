/*
 * Empty interface with no members; SipControl.getSettings returns one.
 */
package app.sip;

public interface SipSettings {
}
