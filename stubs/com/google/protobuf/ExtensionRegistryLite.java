// Stand-in for com.google.protobuf.ExtensionRegistryLite: the stand-in messages have no extensions
package com.google.protobuf;

public class ExtensionRegistryLite {
}
