/**
 * Empty Main class with an empty main method, the starting code for sample problem 1.
 */
public class Main {
    public static void main(String[] args) {
    }
}
