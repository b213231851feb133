/*
 * Two input kinds: free text or numbers.
 */
package app.runner;

public enum InputType {
    TEXT, NUMBER
}
