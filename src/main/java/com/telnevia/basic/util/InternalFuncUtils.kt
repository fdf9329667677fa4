/*
 * Keeps two boolean switches in the default MMKV store: one enables internal functions and one
 * selects the test server. An unset key reads as false.
 */
package com.telnevia.basic.util

/**
 * 仅供内部人员使用
 */
object InternalFuncUtils {
    private const val ENABLE_INTERNAL_FUNCTIONS = "enable_internal_functions"
    private const val SERVER_IS_TEST_ENVIRONMENT = "server_test_environment"

    fun setInternalFuncEnabled(enable: Boolean) {
        getMMKV().encode(ENABLE_INTERNAL_FUNCTIONS, enable)
        // Disabling internal functions also clears the test-server switch.
        if (!enable) {
            setServerEnvironment(false)
        }
    }

    fun isInternalFuncEnabled(): Boolean {
        return getMMKV().decodeBool(ENABLE_INTERNAL_FUNCTIONS)
    }

    fun setServerEnvironment(test: Boolean) {
        getMMKV().encode(SERVER_IS_TEST_ENVIRONMENT, test)
    }

    fun isServerTestEnvironment(): Boolean {
        return getMMKV().decodeBool(SERVER_IS_TEST_ENVIRONMENT)
    }
}
