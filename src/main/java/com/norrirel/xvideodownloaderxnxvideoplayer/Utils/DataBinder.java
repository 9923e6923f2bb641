/*
 * Returns a new list of five fixed question strings on each call. The order is always the same, so
 * index 0 always means the first question and index 4 the last.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Utils;

import java.util.ArrayList;

public class DataBinder {

    public static ArrayList<String> fetchQue(){

        ArrayList<String> questions = new ArrayList<String>();
        questions.add("What was your childhood nickname?");

        questions.add("What is your favorite color?");

        questions.add("In which dCity were you born?");

        questions.add("What is your dream job?");

        questions.add("What is your favorite movie?");

         return questions;

    }
}
