package com.apptimize;

import android.os.TransactionTooLargeException;

class TransactionTooLargeHolder {
    public static Class<TransactionTooLargeException> transactionTooLargeClass = TransactionTooLargeException.class;
}
