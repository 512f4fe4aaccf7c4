/*
 * A concrete credential type that adds no members to the interface.
 */
package com.ixrerex.sdk.credentials

class IxrerexIDCredential : IxrerexCredential
