/*
 * Declares an empty class with no fields or methods.
 */
package vn.drabefen.danhvan.dialog;

public class StartDialog
{
}
