/*
 * Stand-in for the licence-key class of the mlsoft.mct grid toolkit, written from the callers in
 * this project. It is deliberately empty: it carries no key, and MlGrid.enable(Ml31Key) neither
 * checks nor stores it.
 */
package unnamed;

/**
 * Opaque token passed to MlGrid.enable; it has no members.
 */
public class Ml31Key {
}
