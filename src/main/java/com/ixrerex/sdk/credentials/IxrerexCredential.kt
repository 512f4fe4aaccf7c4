package com.ixrerex.sdk.credentials

/**
 * A credential that the host asks the SDK to capture.
 */
interface IxrerexCredential
