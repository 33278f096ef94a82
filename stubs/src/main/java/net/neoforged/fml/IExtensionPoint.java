// Stand-in for the host interface net.neoforged.fml.IExtensionPoint.
package net.neoforged.fml;

public interface IExtensionPoint {}
