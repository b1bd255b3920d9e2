package com.apptimize;

/**
 * Runs the server environment check; the answer goes to {@link ResponseCallbackImpl},
 * which marks {@code owner.checkPassed}.
 */
final class CheckRunner {
    final RuntimeConfig owner;

    CheckRunner(RuntimeConfig owner) {
        this.owner = owner;
    }
}
