package tree;

public interface Pragma extends Node {
}
