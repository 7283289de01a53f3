/*
 * Declares an empty class with no fields, methods or superclass.
 */
package kr.co.torrorex.iptime_extenter.activity;

public class InitExtActivity {
}
