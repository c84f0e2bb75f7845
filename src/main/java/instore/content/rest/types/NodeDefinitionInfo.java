/*
 * Mutable bean with a node's name, primary type and secondary types, read and written through
 * plain getters and setters; NodeInfo extends it.
 */
package instore.content.rest.types;

import instore.content.name.NodeName;
import instore.content.name.NodeTypeName;

import java.io.Serializable;

public class NodeDefinitionInfo implements Serializable {
	private static final long serialVersionUID = 1423019128269025354L;

	private NodeName name;
	private NodeTypeName primaryType;
	private NodeTypeName[] secondaryTypes;
	
	public NodeName getName() {
		return name;
		}
	
	public void setName(NodeName name) {
		this.name = name;
		}

	public NodeTypeName getPrimaryType() {
		return primaryType;
		}

	public void setPrimaryType(NodeTypeName primaryType) {
		this.primaryType = primaryType;
		}

	public NodeTypeName[] getSecondaryTypes() {
		return secondaryTypes;
		}

	/**
	 * Stores the caller's array itself, not a copy, and the getter returns that same array.
	 */
	public void setSecondaryTypes(NodeTypeName[] secondaryTypes) {
		this.secondaryTypes = secondaryTypes;
		}
	
	}
