package com.zenbefen.android.factory;

/**
 * A reporter's report into a live, from the live detail footer ("Send a report" on the live tab,
 * for members with report rights). SpotCreateCommentActivity does that work: without sendComment
 * it posts the text as a thread of the live (create_thread, "thread" and the caller's "tid").
 */
public class SpotReportActivity extends SpotCreateCommentActivity {
}
